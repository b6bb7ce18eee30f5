/*
 * Checks how RestApiClient reports a failed request: with no error handler set, the Spring
 * exception reaches the caller, and once a handler is set, the handler receives the exception and
 * the call returns null.
 */
package com.bridalio.www.net.rest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bridalio.www.ShopTesting;

import org.androidannotations.api.rest.RestErrorHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.core.NestedRuntimeException;

@RunWith(RobolectricTestRunner.class)
public class RestApiClientTest {

    private NestedRuntimeException handled;

    @Test
    public void errorsGoToTheHandlerOrAreThrown() throws Exception {
        // A closed port makes every request fail before any answer arrives, which is the failure
        // both halves of the test depend on.
        ShopTesting.pointAt(ShopTesting.closedPort());
        RestApiClient client = new RestApiClient(RuntimeEnvironment.getApplication());
        try {
            // The token "t" never matters, because no request reaches a server.
            client.getMemberInfo("t");
            fail("no handler: the exception is thrown");
        } catch (NestedRuntimeException expected) {
            // thrown to the caller
        }
        client.setRestErrorHandler(new RestErrorHandler() {
            @Override
            public void onRestClientExceptionThrown(NestedRuntimeException e) {
                handled = e;
            }
        });
        assertNull(client.getMemberInfo("t"));
        assertNotNull(handled);
    }
}
