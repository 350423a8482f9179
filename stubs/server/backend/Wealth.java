/* Part of the backend stand-in (see Backend): the calls of earnings, wealth and cash-out, settings, account. */
package backend;

import static backend.Backend.*;

class Wealth {
    static void register(Backend b) {
    }
}
