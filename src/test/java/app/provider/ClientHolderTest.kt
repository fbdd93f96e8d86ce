/*
 * Checks that ClientHolder builds its client on the given context and returns the very same
 * instance on a repeated call.
 */
package app.provider

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClientHolderTest {
    @Test
    fun repeatedCallsGiveOneClient() {
        val app = RuntimeEnvironment.getApplication()
        val client = ClientHolder.getClient(app)
        assertSame(app, client.context)
        assertSame(client, ClientHolder.getClient(app))
    }
}
