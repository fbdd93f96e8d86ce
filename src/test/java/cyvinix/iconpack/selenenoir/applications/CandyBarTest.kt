/*
 * Checks that Robolectric starts CandyBar as the application and that onCreate kept the
 * configuration from onInit: all three flags set, the STYLE_4 navigation icon, and two other-app
 * entries in order.
 */
package cyvinix.iconpack.selenenoir.applications

import candybar.lib.applications.CandyBarApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CandyBarTest {
    @Test
    fun bootsAsCandyBarAndBaseHoldsItsConfiguration() {
        val config = (RuntimeEnvironment.getApplication() as CandyBar).configuration
        assertTrue(config.a && config.b && config.c)
        assertEquals(CandyBarApplication.NavigationIcon.STYLE_4, config.navigationIcon)
        assertEquals(listOf("selene", "about_image"), config.otherApps.map { it.icon })
        assertEquals("Developer Page", config.otherApps[1].title)
    }
}
