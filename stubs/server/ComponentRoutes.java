// Stand-in for the app's backend (see StandInServer): the components' HTTP routes.
package server;

import java.io.IOException;

class ComponentRoutes {
    final StandInServer server;

    ComponentRoutes(StandInServer server) {
        this.server = server;
    }

    void route(StandInServer.Call c) throws IOException {
        StandInServer.send(c.ex, 200, "{\"ret\":\"succ\",\"list\":[]}");
    }
}
