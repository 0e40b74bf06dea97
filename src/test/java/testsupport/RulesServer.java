package testsupport;

import com.owen.player.network.ServerConfig;
import com.owen.player.settings.AppSettings;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;

/**
 * The stand-in content server for each test, sending the rules under the key pair "rules-key" /
 * "rules-iv" (AppSettings' backup pair) with ServerConfig.ruleUrl pointed at it; afterwards the
 * server stops and the rule URL and the backup pair are the app's again.
 */
public class RulesServer extends ExternalResource {
    private ContentServer server;

    @Override
    protected void before() throws Throwable {
        AppSettings.backupAesKey = "rules-key";
        AppSettings.backupAesIv = "rules-iv";
        server = ContentServer.start(AppSettings.backupAesKey, AppSettings.backupAesIv);
        ServerConfig.ruleUrl = "http://127.0.0.1" + ContentServer.RULES_PATH;
    }

    @Override
    protected void after() {
        server.stop();
        ServerConfig.ruleUrl = "http://203.0.113.10/zxapi/public/?service=App.MovFest.GetTvRes118";
        AppSettings.backupAesKey = "";
        AppSettings.backupAesIv = "";
    }
}
