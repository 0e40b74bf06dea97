package testsupport;

import com.owen.player.network.ServerConfig;
import com.owen.player.settings.AppSettings;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;

/**
 * The stand-in content server for each test, with the app's two key pairs as the launcher
 * (MainActivitySPre) sets them, and ServerConfig.ruleUrl and baseUrl pointed at it; afterwards the
 * server stops and the URLs and the key pairs are the app's again.
 */
public class RulesServer extends ExternalResource {
    private ContentServer server;

    @Override
    protected void before() throws Throwable {
        AppSettings.aesKey = "YOUR_AES_KEY";
        AppSettings.aesIv = "YOUR_AES_IV";
        AppSettings.backupAesKey = "YOUR_BACKUP_AES_KEY";
        AppSettings.backupAesIv = "YOUR_BACKUP_AES_IV";
        server = ContentServer.start(AppSettings.aesKey, AppSettings.aesIv, AppSettings.backupAesKey, AppSettings.backupAesIv);
        ServerConfig.ruleUrl = "http://127.0.0.1" + ContentServer.RULES_PATH;
        ServerConfig.baseUrl = "http://127.0.0.1/";
    }

    @Override
    protected void after() {
        server.stop();
        ServerConfig.ruleUrl = "http://203.0.113.10/zxapi/public/?service=App.MovFest.GetTvRes118";
        ServerConfig.baseUrl = "http://203.0.113.1/";
        AppSettings.aesKey = AppSettings.aesIv = "";
        AppSettings.backupAesKey = AppSettings.backupAesIv = "";
    }
}
