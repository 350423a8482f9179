/* Part of the backend stand-in (see Backend): the calls of follows, fans, visitors, messages, favourites, points. */
package backend;

import static backend.Backend.*;

class Social {
    static void register(Backend b) {
    }
}
