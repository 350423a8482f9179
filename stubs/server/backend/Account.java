/* Part of the backend stand-in (see Backend): the calls of the account screens: login, registration, forgotten password. */
package backend;

import static backend.Backend.*;

class Account {
    static void register(Backend b) {
    }
}
