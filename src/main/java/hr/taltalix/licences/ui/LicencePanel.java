/*
 * Swing window that turns the code typed in the top field (labelled Šifra kase) into licence keys
 * for the checked licence types, and writes those keys to a text file the user chooses. The
 * constructor builds the grid of labels, key fields and check boxes, shows the frame and then
 * wires the three buttons. Generiraj clears every key field and fills the checked ones from
 * LicenceGenerator. Export gathers the checked types, with whatever text their fields hold at that
 * moment, into the shared licenceMap and hands it to ExportLicenceToFile along with the chosen
 * file and the code. Each licence type is tied to one grid row holding its label, key field and
 * check box, and setLicence, getMap and the layout method must keep the same pairing of type to
 * row.
 */
package hr.taltalix.licences.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.licences.ExportLicenceToFile;
import hr.taltalix.licences.LicenceGenerator;
import hr.taltalix.licences.LicenceType;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class LicencePanel extends JFrame {
	/**
	 * The code is read again by every key generation call in setLicence and by Export, both for
	 * the suggested file name and for the exporter. Editing it between Generiraj and Export
	 * therefore exports keys made from the old code under the new code.
	 */
	private JTextField sifrakaseTextField;
	private JButton generirajButton;
	private JPanel mainPanel;
	/**
	 * Key fields for the nine types, one per grid row from 2 to 10. They stay editable, and Export
	 * reads their current text, so a hand edit or an empty field is exported as it stands.
	 */
	private JTextField kasaTextField;
	private JTextField ordermanTextField;
	private JTextField operaTextField;
	private JTextField protelTextField;
	private JTextField eftPosTextField;
	private JTextField internetTicketiTextField;
	private JTextField sankomatTextField;
	private JTextField paycardTextField;
	private JTextField gartnerTextField;
	private JButton exportToFileButton;
	private JButton exitButton;
	/**
	 * Check boxes sit in column 2, in the same rows as the key fields. They decide both which keys
	 * Generiraj fills and which entries Export writes.
	 */
	private JCheckBox kasaCheckBox;
	private JCheckBox ordermanCheckBox;
	private JCheckBox operaCheckBox;
	private JCheckBox protelCheckBox;
	private JCheckBox eftPosCheckBox;
	private JCheckBox internetTicketiCheckBox;
	private JCheckBox sankomatCheckBox;
	private JCheckBox paycardCheckBox;
	private JCheckBox gartnerCheckBox;
	/**
	 * Refilled by getMap at each export with the types checked at that moment.
	 */
	private Map <LicenceType,String> licenceMap;
	/**
	 * A new chooser is made on every Export click, so no folder or selection carries over from one
	 * export to the next.
	 */
	private JFileChooser fc;

	public LicencePanel() {
		super("Generiranje licenci");
		// This must run first: it creates every component and assigns the fields that add, the
		// listeners and the layout calls below dereference. Without it, mainPanel and the buttons
		// would be null.
		$$$setupUI$$$();

		this.licenceMap = new HashMap<LicenceType, String>();

		// Closing the window only disposes this frame, unlike the Izlaz button, which calls
		// System.exit and ends the whole JVM.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		add(mainPanel);
		// centerScreen reads the frame size before it sets 500 by 500, so the position comes from
		// whatever size the frame has at this point.
		centerScreen();
		// The look and feel is switched after the components already exist, which is why
		// setLookAndFeel also refreshes the component tree.
		setLookAndFeel();
		setVisible(true);

		// Wires the buttons; every field the handlers use was set by the layout method above.
		initListeners();

	}

	//Dogadaji na pritisak dugmadi
	private void initListeners() {

        // Pritisnuto dugme GENERIRAJ
		generirajButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				setLicence();
			}
		});

		// Pritisnuto dugme IZLAZ
		exitButton.addActionListener(new ActionListener() {
			// Ends the whole JVM with status 0, not just this window.
			@Override
			public void actionPerformed(ActionEvent actionEvent) { System.exit(0); }
		});

		// Pritisnuto dugme IZVEZI
		exportToFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The only checked exception that can reach the outer catch is an IOException from
				// the ExportLicenceToFile constructor. It is printed to standard error and, unlike
				// a failure in export(), shows the user no dialog.
				try {
					fc = new JFileChooser();
					// The suggested name wraps the code as Licence<code>.txt. For example, code
					// 1234 gives Licence1234.txt, and an empty code gives Licence.txt.
					File licenceFile = new File("Licence"+sifrakaseTextField.getText()+".txt");
					fc.setSelectedFile(licenceFile);
					// Cancelling or closing the dialog returns something other than
					// APPROVE_OPTION, so nothing is written and no message appears.
					if (fc.showSaveDialog(LicencePanel.this) == JFileChooser.APPROVE_OPTION) {
						// getMap is rebuilt here from the current check boxes and field text, not
						// from the last Generiraj run. The file the user picked may differ from
						// the suggested name, while the code passed third is read from the field
						// again.
						ExportLicenceToFile exportLicenceToFile = new ExportLicenceToFile(getMap(), fc.getSelectedFile(), sifrakaseTextField.getText());
						try {
							exportLicenceToFile.export();
							// With a null parent, JOptionPane centres the message on the screen
							// rather than over this frame.
							JOptionPane.showMessageDialog(null, "Datoteka kreirana. ");
						} catch (IOException e) {
							// Only the exception message reaches the user; no stack trace is
							// printed here.
							JOptionPane.showMessageDialog(null, "Došlo je do greške: "+e.getMessage());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void setLicence(){
		// Clearing first means a type that is unchecked now shows an empty field after this run,
		// even if an earlier run filled it.
		removeAllLicence();
		// Each checked type gets its own LicenceGenerator call with the code and that type. The
		// code field is read fresh for every call, and with all nine boxes unchecked the method
		// only clears the fields.
		if(kasaCheckBox.isSelected()){
			kasaTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.KASA));
		}
		if(ordermanCheckBox.isSelected()) {
			ordermanTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.ORDERMAN));
		}
		if(operaCheckBox.isSelected()) {
			operaTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.OPERA));
		}
		if(protelCheckBox.isSelected()) {
			protelTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.PROTEL));
		}
		if(eftPosCheckBox.isSelected()) {
			eftPosTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.EFT_POS));
		}
		if(internetTicketiCheckBox.isSelected()) {
			internetTicketiTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.INTERNET_TICKETI));
		}
		if(sankomatCheckBox.isSelected()) {
			sankomatTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.SANKOMAT));
		}
		if(paycardCheckBox.isSelected()) {
			paycardTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.PAYCARD));
		}
		if(gartnerCheckBox.isSelected()) {
			gartnerTextField.setText(LicenceGenerator.createLicenseKey(sifrakaseTextField.getText(), LicenceType.GARTNER));
		}

	}

	private void removeAllLicence(){
		kasaTextField.setText("");
		ordermanTextField.setText("");
		operaTextField.setText("");
		protelTextField.setText("");
		eftPosTextField.setText("");
		internetTicketiTextField.setText("");
		sankomatTextField.setText("");
		paycardTextField.setText("");
		gartnerTextField.setText("");
		// This also empties licenceMap, so after Generiraj the map stays empty until the next
		// export refills it.
		licenceMap.clear();
	}

	/**
	 * Holds the checked types alone; one unchecked since an earlier export is dropped.
	 */
	private Map<LicenceType,String> getMap(){
		// The returned object is this field itself, not a new map. The next getMap call or
		// Generiraj click therefore empties the same map the exporter was given.
		licenceMap.clear();
		// Entries are put in the same type order as setLicence uses, but a HashMap does not keep
		// insertion order when iterated.
		if(kasaCheckBox.isSelected()){
			licenceMap.put(LicenceType.KASA, kasaTextField.getText());
		}
		if(ordermanCheckBox.isSelected()) {
			licenceMap.put(LicenceType.ORDERMAN, ordermanTextField.getText());
		}
		if(operaCheckBox.isSelected()) {
			licenceMap.put(LicenceType.OPERA, operaTextField.getText());
		}
		if(protelCheckBox.isSelected()) {
			licenceMap.put(LicenceType.PROTEL, protelTextField.getText());
		}
		if(eftPosCheckBox.isSelected()) {
			licenceMap.put(LicenceType.EFT_POS, eftPosTextField.getText());
		}
		if(internetTicketiCheckBox.isSelected()) {
			licenceMap.put(LicenceType.INTERNET_TICKETI, internetTicketiTextField.getText());
		}
		if(sankomatCheckBox.isSelected()) {
			licenceMap.put(LicenceType.SANKOMAT, sankomatTextField.getText());
		}
		if(paycardCheckBox.isSelected()) {
			licenceMap.put(LicenceType.PAYCARD, paycardTextField.getText());
		}
		if(gartnerCheckBox.isSelected()) {
			licenceMap.put(LicenceType.GARTNER, gartnerTextField.getText());
		}


		// The map is empty when nothing is checked. A checked type whose field is empty maps to an
		// empty string rather than being left out.
		return licenceMap;
	}

	private void centerScreen(){
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Worked example: on a 1920 by 1080 screen with the frame still at 0 by 0, x = 1920/2 -
		// 200 = 760 and y = 1080/2 - 150 = 390. The 500 by 500 window then spans 760 to 1260
		// across and 390 to 890 down.
		int x = (dim.width-w)/2 - 200;
		int y = (dim.height-h)/2 - 150;
		// The size is set after w and h were read, so the 500 by 500 size plays no part in x and y
		// above.
		setSize(500,500);
		setLocation(x, y);
	}

	private void setLookAndFeel() {
		try {
			// Uses the platform's native look and feel. This changes the global UIManager setting,
			// so Swing windows created later in the same JVM get it too.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Re-applies UI delegates to the components created earlier under the previous look
			// and feel; without this, only components created afterwards would change.
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			// Any failure is only logged, and the window keeps the look it already had.
			System.err.println("Greska kod koristenja LookAndFeel: " + e);
		}
	}

	// Izgradnja forme (GUI designer): redak 0 naslov, 1 sifra kase, 2-10 licence, 11-13 dugmad
	private void $$$setupUI$$$() {
		JPanel panel = new JPanel();
		mainPanel = panel;
		// The grid is 14 rows by 3 columns. Column 0 holds the labels and the Export button,
		// column 1 holds the code and key fields plus Generiraj and Izlaz, and column 2 holds the
		// check boxes. The -1 gaps use the layout's default spacing.
		panel.setLayout(new GridLayoutManager(14, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// The border has no title text; it only adds 5 pixels of padding on every side.
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		// The spacer in row 12 is the only cell allowed to grow vertically, since every other cell
		// uses a fixed vertical policy. Extra window height therefore lands between the
		// Generiraj/Export row and the Izlaz button.
		panel.add(new Spacer(), new GridConstraints(12, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

		JTextField sifraField = new JTextField();
		sifrakaseTextField = sifraField;
		// A preferred width of 150 with height -1 keeps the default height. CAN_GROW with
		// WANT_GROW lets column 1 take the extra horizontal space.
		panel.add(sifraField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));

		JButton generateButton = new JButton();
		generirajButton = generateButton;
		generateButton.setText("Generiraj");
		panel.add(generateButton, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		JLabel sifraLabel = new JLabel();
		sifraLabel.setText("\u0160ifra kase:");
		panel.add(sifraLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel titleLabel = new JLabel();
		titleLabel.setText("Generiranje licenci");
		panel.add(titleLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel ordermanLabel = new JLabel();
		ordermanLabel.setText("ORDERMAN");
		panel.add(ordermanLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel operaLabel = new JLabel();
		operaLabel.setText("OPERA");
		panel.add(operaLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel protelLabel = new JLabel();
		protelLabel.setText("PROTEL");
		panel.add(protelLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel eftPosLabel = new JLabel();
		eftPosLabel.setText("EFT POS");
		panel.add(eftPosLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel kasaLabel = new JLabel();
		kasaLabel.setText("KASA");
		// KASA's label is added after the others but lands in row 2, because placement follows the
		// row index in GridConstraints, not the order of the add calls.
		panel.add(kasaLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel internetTicketiLabel = new JLabel();
		internetTicketiLabel.setText("INTERNET TICKETI");
		panel.add(internetTicketiLabel, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel sankomatLabel = new JLabel();
		sankomatLabel.setText("\u0160ANKOMAT");
		panel.add(sankomatLabel, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		// Each key field's row must match the row of the label and check box for the same type;
		// nothing else links a field to its label.
		JTextField kasaField = new JTextField();
		kasaTextField = kasaField;
		panel.add(kasaField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField ordermanField = new JTextField();
		ordermanTextField = ordermanField;
		panel.add(ordermanField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField operaField = new JTextField();
		operaTextField = operaField;
		panel.add(operaField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField protelField = new JTextField();
		protelTextField = protelField;
		panel.add(protelField, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField eftPosField = new JTextField();
		eftPosTextField = eftPosField;
		panel.add(eftPosField, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField internetTicketiField = new JTextField();
		internetTicketiTextField = internetTicketiField;
		panel.add(internetTicketiField, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField sankomatField = new JTextField();
		sankomatTextField = sankomatField;
		panel.add(sankomatField, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));

		JButton closeButton = new JButton();
		exitButton = closeButton;
		closeButton.setText("Izlaz");
		panel.add(closeButton, new GridConstraints(13, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JButton exportButton = new JButton();
		exportToFileButton = exportButton;
		exportButton.setText("Export");
		// Export shares row 11 with Generiraj, sitting in the label column to its left.
		panel.add(exportButton, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		JCheckBox kasaBox = new JCheckBox();
		kasaCheckBox = kasaBox;
		// The check boxes have no text of their own; the label in column 0 of the same row names
		// the type.
		kasaBox.setText("");
		panel.add(kasaBox, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox ordermanBox = new JCheckBox();
		ordermanCheckBox = ordermanBox;
		ordermanBox.setText("");
		panel.add(ordermanBox, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox operaBox = new JCheckBox();
		operaCheckBox = operaBox;
		operaBox.setText("");
		panel.add(operaBox, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox protelBox = new JCheckBox();
		protelCheckBox = protelBox;
		protelBox.setText("");
		panel.add(protelBox, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox eftPosBox = new JCheckBox();
		eftPosCheckBox = eftPosBox;
		eftPosBox.setText("");
		panel.add(eftPosBox, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox internetTicketiBox = new JCheckBox();
		internetTicketiCheckBox = internetTicketiBox;
		internetTicketiBox.setText("");
		panel.add(internetTicketiBox, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox sankomatBox = new JCheckBox();
		sankomatCheckBox = sankomatBox;
		sankomatBox.setText("");
		panel.add(sankomatBox, new GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

		// PAYCARD and GARTNER fill rows 9 and 10, the last two of the key rows.
		JLabel paycardLabel = new JLabel();
		paycardLabel.setText("PAYCARD");
		panel.add(paycardLabel, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JLabel gartnerLabel = new JLabel();
		gartnerLabel.setText("GARTNER");
		panel.add(gartnerLabel, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JTextField paycardField = new JTextField();
		paycardTextField = paycardField;
		panel.add(paycardField, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JTextField gartnerField = new JTextField();
		gartnerTextField = gartnerField;
		panel.add(gartnerField, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		JCheckBox paycardBox = new JCheckBox();
		paycardCheckBox = paycardBox;
		paycardBox.setText("");
		panel.add(paycardBox, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		JCheckBox gartnerBox = new JCheckBox();
		gartnerCheckBox = gartnerBox;
		gartnerBox.setText("");
		panel.add(gartnerBox, new GridConstraints(10, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	/**
	 * Returns the grid panel built by $$$setupUI$$$, the same one the constructor adds to the
	 * frame.
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

}
