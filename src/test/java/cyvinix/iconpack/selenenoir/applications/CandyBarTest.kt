package cyvinix.iconpack.selenenoir.applications

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import v1.b_2

@RunWith(RobolectricTestRunner::class)
class CandyBarTest {
    @Test
    fun bootsAsCandyBarAndBaseHoldsItsConfiguration() {
        val config = (RuntimeEnvironment.getApplication() as CandyBar).configuration
        assertTrue(config.a && config.b && config.c)
        assertEquals(b_2.d_2.STYLE_4, config.style)
        assertEquals(listOf("selene", "about_image"), config.entries.map { it.image })
        assertEquals("Developer Page", config.entries[1].title)
    }
}
