/* Part of the backend stand-in (see Backend): the calls of the home feed, the Me tab, the subscription list. */
package backend;

import static backend.Backend.*;

class Start {
    static void register(Backend b) {
    }
}
