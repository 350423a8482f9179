/* Part of the backend stand-in (see Backend): the calls of tabs, cities, companies, daily voices, subscription columns, payment, experts. */
package backend;

import static backend.Backend.*;

class HomeSide {
    static void register(Backend b) {
    }
}
