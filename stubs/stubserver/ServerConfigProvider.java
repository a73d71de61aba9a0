// Replacement server (see ReplacementServer): the app's configuration pointed at a running server,
// for ApiConfig.setProvider. Everything else stays as the app's default configuration.
package stubserver;

import com.garlevio.dsapi.v1.config.DefaultConfigProvider;

public class ServerConfigProvider extends DefaultConfigProvider {
    private final ReplacementServer server;

    public ServerConfigProvider(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public String getApiUrlTemplate() {
        return server.getApiUrlTemplate();
    }

    @Override
    public String getHostName() {
        return server.getHost();
    }

    @Override
    public String getLoginUrl() {
        return server.getLoginUrl();
    }
}
