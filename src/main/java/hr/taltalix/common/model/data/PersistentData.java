package hr.taltalix.common.model.data;

import java.io.Serializable;

/**
 * Osnova trajnih podataka koji nose samo identifikator.
 */
public abstract class PersistentData implements Idable, Serializable {

  private Long id;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }
}
