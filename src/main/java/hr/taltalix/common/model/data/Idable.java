package hr.taltalix.common.model.data;

/**
 * Podatak s identifikatorom.
 */
public interface Idable {

  Long getId();

  void setId(Long id);
}
