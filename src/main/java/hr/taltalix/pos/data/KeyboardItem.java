/*
 * Abstract base for keyboard entries that are tied to a till through kasaId and identified by a
 * key string, with a long id that starts at -1.
 */
package hr.taltalix.pos.data;

public abstract class KeyboardItem extends VersionControl {

  protected long id = -1;

  protected Long kasaId;
  protected String key;

  public KeyboardItem() {
    super();
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public Long getKasaId() {
    return kasaId;
  }

  public void setKasaId(Long kasaId) {
    this.kasaId = kasaId;
  }
  
  public String getKey() {
    return key;
  }
  
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Builds text such as KeyboardItem {id=3, kasaId='7', key=null}. A non-null kasaId or key is
   * quoted and a null one prints bare, and the prefix stays KeyboardItem in subclasses.
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer("KeyboardItem {");
    buffer.append("id=");
    buffer.append(id);
    buffer.append(", ");
    if (kasaId == null) {
      buffer.append("kasaId=null");
    } else {
      buffer.append("kasaId='");
      buffer.append(kasaId);
      buffer.append('\'');
    }
    buffer.append(", ");
    if (key == null) {
      buffer.append("key=null");
    } else {
      buffer.append("key='");
      buffer.append(key);
      buffer.append('\'');
    }    
    buffer.append("}");
    return buffer.toString();
  }
}
