package hr.taltalix.pos.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.ui.CommitCancelPanel;
import hr.taltalix.common.utilities.UtilitiesSwing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * form created using IntelliJ IDEA GUI designer
 */
public abstract class GastroParametriPanel extends CommitCancelPanel {
    private JPanel mainPanel;
    private JButton testButton;
    private final boolean ask;
    private JCheckBox askCheckBox;
    private JRadioButton alternateConnectionRadioButton;
    private JTextField serverTextField;
    private JPasswordField passwordTextField;
    private JTextField usernameTextField;
    private JTextField sidTextField;
    private JTextField portTextField;

    public GastroParametriPanel(boolean ask) {
        this.ask = ask;

        $$$setupUI$$$();
        initialize();
        layoutComponents();
    }

    private void initialize() {
        setTestButton();
        setServerTextField();
        setPasswordTextField();
        setUsernameTextField();
        setSidTextField();
        setPortTextField();
        setAskCheckBox();
    }

    public void setAlternateConnectionData(boolean alternate, String server, String port, String sid, String username, String password) {
        alternateConnectionRadioButton.setSelected(alternate);
        serverTextField.setText(server);
        portTextField.setText(port);
        sidTextField.setText(sid);
        usernameTextField.setText(username);
        passwordTextField.setText(password);
    }

    private void setPortTextField() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                portTextField.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });
    }

    private void setSidTextField() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                sidTextField.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });
    }

    private void setUsernameTextField() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                usernameTextField.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });
    }

    private void setPasswordTextField() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                passwordTextField.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });
    }

    private void setServerTextField() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                serverTextField.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });
    }

    private void setAskCheckBox() {
        askCheckBox.setSelected(!ask);
    }

    private void setTestButton() {
        alternateConnectionRadioButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                testButton.setEnabled(alternateConnectionRadioButton.isSelected());
            }
        });

        testButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Frame frame = UtilitiesSwing.getFrameForComponent(mainPanel);

                if (canCommit()) {
                    JOptionPane.showMessageDialog(frame, "Uspjeh!");
                } else {
                    JOptionPane.showMessageDialog(frame, "Neispravni podaci!");
                }
            }
        });
    }

    protected abstract boolean testConnection(String server, String port, String sid, String username, String password);

    private void layoutComponents() {
        this.setLayout(new BorderLayout());
        this.add(mainPanel);
    }

    protected boolean canCommit() {
        return !useAlternateConnection() || testConnection(getServer(), getPort(), getSid(), getUsername(), getPassword());
    }

    public String getPassword() {
        return new String(passwordTextField.getPassword());
    }

    public String getUsername() {
        return usernameTextField.getText();
    }

    public String getSid() {
        return sidTextField.getText();
    }

    public String getPort() {
        return portTextField.getText();
    }

    public String getServer() {
        return serverTextField.getText();
    }

    public boolean useAlternateConnection() {
        return alternateConnectionRadioButton.isSelected();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected JPanel getButtonsPanel() {
        final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonsPanel.add(getOkButton());
        buttonsPanel.add(getCancelButton());
        return buttonsPanel;
    }

    public boolean isAsk() {
        return !askCheckBox.isSelected();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(10, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JRadioButton radioButton1 = new JRadioButton();
        radioButton1.setText("koristi postoje\u0107u vezu");
        radioButton1.setMnemonic('P');
        radioButton1.setDisplayedMnemonicIndex(8);
        radioButton1.setSelected(true);
        mainPanel.add(radioButton1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton2 = new JRadioButton();
        alternateConnectionRadioButton = radioButton2;
        radioButton2.setText("koristi alternativnu vezu");
        radioButton2.setMnemonic('A');
        radioButton2.setDisplayedMnemonicIndex(8);
        mainPanel.add(radioButton2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setEnabled(true);
        label1.setText("Server");
        mainPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField1 = new JTextField();
        serverTextField = textField1;
        textField1.setEnabled(false);
        mainPanel.add(textField1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Port");
        mainPanel.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("SID");
        mainPanel.add(label3, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label4 = new JLabel();
        label4.setText("Korisni\u010dko ime");
        mainPanel.add(label4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        label5.setText("Lozinka");
        mainPanel.add(label5, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField2 = new JTextField();
        portTextField = textField2;
        textField2.setEnabled(false);
        mainPanel.add(textField2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JTextField textField3 = new JTextField();
        sidTextField = textField3;
        textField3.setEnabled(false);
        mainPanel.add(textField3, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JTextField textField4 = new JTextField();
        usernameTextField = textField4;
        textField4.setEnabled(false);
        mainPanel.add(textField4, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPasswordField passwordField1 = new JPasswordField();
        passwordTextField = passwordField1;
        passwordField1.setEnabled(false);
        mainPanel.add(passwordField1, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JButton button1 = new JButton();
        testButton = button1;
        button1.setEnabled(false);
        button1.setText("Test");
        button1.setMnemonic('T');
        button1.setDisplayedMnemonicIndex(0);
        mainPanel.add(button1, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox1 = new JCheckBox();
        askCheckBox = checkBox1;
        checkBox1.setText("ne pitaj ponovo");
        checkBox1.setMnemonic('N');
        checkBox1.setDisplayedMnemonicIndex(0);
        checkBox1.setHorizontalTextPosition(11);
        mainPanel.add(checkBox1, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton1);
        buttonGroup1.add(radioButton2);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
