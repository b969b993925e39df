/*
 * PERMISSIONS is a comma-separated list: a listed name authorises, an unlisted one does not, and
 * "FullAccess" authorises anything.
 */
package abm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecurityTest {

    @Test
    public void fullAccessOrANamedPermissionAuthorises() {
        Security.PERMISSIONS = "sale,ledger";
        assertTrue(Security.isAuthorised("ledger", false));
        assertFalse(Security.isAuthorised("reset", false));
        Security.PERMISSIONS = "FullAccess";
        assertTrue(Security.isAuthorised("reset", false));
    }
}
