package hr.taltalix.common.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener koji svaki unos i brisanje teksta javlja jednom metodom, textChange.
 */
public abstract class DocumentAdapter implements DocumentListener {

  public abstract void textChange(DocumentEvent e);

  public void insertUpdate(DocumentEvent e) {
    textChange(e);
  }

  public void removeUpdate(DocumentEvent e) {
    textChange(e);
  }

  public void changedUpdate(DocumentEvent e) {
    // Promjena atributa, ne teksta.
  }
}
