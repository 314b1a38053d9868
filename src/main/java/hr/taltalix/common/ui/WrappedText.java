package hr.taltalix.common.ui;

/**
 * Tekst prelomljen u retke za prikaz u HTML oznaci (JLabel).
 */
public final class WrappedText {

  private final String text;

  private WrappedText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  /**
   * Prelama tekst po riječima u retke od najviše width znakova (dulja riječ ostaje u svom retku)
   * i vraća ga kao &lt;html&gt; s &lt;br&gt; između redaka.
   *
   * @param escape treba li znakove &lt;, &gt; i &amp; teksta zapisati kao HTML entitete
   */
  public static WrappedText htmlWrap(String text, int width, boolean escape) {
    StringBuilder html = new StringBuilder("<html>");
    int lineLength = 0;
    for (String word : (null == text ? "" : text).trim().split("\\s+")) {
      if (lineLength > 0 && lineLength + 1 + word.length() > width) {
        html.append("<br>");
        lineLength = 0;
      } else if (lineLength > 0) {
        html.append(' ');
        lineLength++;
      }
      html.append(escape ? escape(word) : word);
      lineLength += word.length();
    }
    return new WrappedText(html.append("</html>").toString());
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
