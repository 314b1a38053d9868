package hr.taltalix.updater;

import java.net.URL;
import java.sql.Connection;

/**
 * Stvara izvršitelje koji izvode SQL skripte iz mape postavljene setUpdateScriptsURL.
 * Pakete dodataka samo pamti: izvršitelj ih ne pretražuje.
 */
public class DefaultUpdateExecutorFactory implements UpdateExecutorFactory {

  private URL updateScriptsURL;
  private URL[] pluginPackages;

  public void setUpdateScriptsURL(URL updateScriptsURL) {
    this.updateScriptsURL = updateScriptsURL;
  }

  public void setPluginPackages(URL[] pluginPackages) {
    this.pluginPackages = pluginPackages;
  }

  public UpdateExecutor create(Connection connection) {
    return new UpdateExecutor(connection, updateScriptsURL);
  }
}
