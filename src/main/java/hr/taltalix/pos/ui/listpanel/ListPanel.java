package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ui.DocumentAdapter;
import hr.taltalix.common.ui.FilterTableModel;
import hr.taltalix.common.ui.JButtonCancel;
import hr.taltalix.common.ui.sortabletable.SortableJTable;
import hr.taltalix.common.utilities.UtilitiesConfiguration;
import hr.taltalix.common.utilities.UtilitiesTouchScreen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.EventListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * List panel component.
 * 
 */
@SuppressWarnings("serial")
public class ListPanel<T> extends JPanel 
{
	/**
	 * Command string of the ActionEvent sent to selection-changed listeners.
	 */
	public static final String ACTION_SELECTION_CHANGED = "LIST_SELECTION_CHANGED";
	
	////////////////////////////////////////////////////////////
	// UI compoennts.
	////////////////////////////////////////////////////////////
	
	protected Window parent;

	private ListPanelModel<T> listPanelModel;
	
	/** List table */
	protected SortableJTable table;
	/** Cancel button. */
	private JButton cancelButton;
	/** Filter timer. */
	private Timer filterKeyTimer;
	/** Filter field. */
	private JTextComponent textArea;
	/** Control is of mode touch screen. */
	private boolean touchScreen;

	private KeyboardFocusManager focusManager;
	private KeyEventDispatcher keyDispatcher;

	/**
	 * The key dispatcher is global to the focus manager. It is registered only while the panel is
	 * displayable and removed in removeNotify, so it stops routing keys once the panel is gone.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		focusManager.addKeyEventDispatcher(keyDispatcher);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		focusManager.removeKeyEventDispatcher(keyDispatcher);
	}

	/**
	 * Returns null when no row is selected. The table row is mapped to the object through the list
	 * panel model, so the result follows the current filter.
	 */
	public T getSelectedObject() {
		int selectedRow = table.getSelectedRow();
		if(0 > selectedRow)
			return null;

		return listPanelModel.getValueAtRow(selectedRow);
	}

	/**
	 * Create list panel for the given list panel model.
	 * 
	 * @param listPanelModel List panel model. Must not be <code>null</code>.
	 */
	public ListPanel(ListPanelModel<T> listPanelModel) {
		this(listPanelModel, false);
	}

	/**
	 * Create list panel for the given list panel model.
	 * 
	 * @param listPanelModel List panel model. Must not be <code>null</code>.
	 * @param touchScreen Whether the panel is in touch screen mode.
	 */
	public ListPanel(ListPanelModel<T> listPanelModel, boolean touchScreen) {
		if(null == listPanelModel) 
			throw new IllegalArgumentException("filter == null");
		
		this.listPanelModel = listPanelModel;
		this.touchScreen = touchScreen;
		
		// Each text change restarts this 500 ms timer, so the filter is applied only after typing
		// pauses for half a second.
		this.filterKeyTimer = new Timer(500, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}
		});
		
		// Load properties.
		loadProperties();

		// Initialize.
		initialize();

		// Layout components.
		layoutComponents();
	}
	
	/** Row and column margin in pixels. */
	private int columnMargin;
	/** Preferences. */
	private Preferences preferences = UtilitiesConfiguration.getClassPreferences(getClass());

	/**
	 * Load configuration from class preferences.
	 */
	private void loadProperties() {
		// The margin defaults to 5 pixels when the preference is absent.
		this.columnMargin = UtilitiesConfiguration.getClassPreferences(getClass()).getInt("table.margin", 5);
	}

	private void applyFilter() {
		this.listPanelModel.apply(getTextArea().getText());
		// A Swing Timer repeats by default. Stopping it here applies the filter once per pause.
		this.filterKeyTimer.stop();
	}

	/**
	 * Initialzie GUI.
	 */
	private void initialize() {
		addComponentListener(new ComponentAdapter() {
			
			@Override
			public void componentResized(ComponentEvent e) {
				resizeColumnsUnequaly();
			}
		});
		
		// Handles keys whose source is a direct child of this panel or a JTable in it. Enter goes to
		// the panel, Escape to the cancel button, Up and Down to the table, and every other key to
		// the filter field, so typing while the table has focus still filters.
		this.keyDispatcher = new KeyEventDispatcher() {

         public boolean dispatchKeyEvent(KeyEvent e) {
        	 Component receiver = null;

             Object source = e.getSource();
             
             if(source instanceof Component) {
            	 Component component = (Component) source; 
            	 if(getComponentZOrder(component) > -1 || (component instanceof JTable && SwingUtilities.isDescendingFrom(component, ListPanel.this))) {
            		 SortableJTable table = getTable();
            		 
            		 switch(e.getKeyCode()) {
            		 case KeyEvent.VK_ENTER: {
            			 // Enter, Escape and the arrow keys drop a pending filter run.
            			 filterKeyTimer.stop();
            			 receiver = ListPanel.this;
            			 break;
            		 }
            		 case KeyEvent.VK_ESCAPE: {
            			 filterKeyTimer.stop();
            			 if(e.getID() == KeyEvent.KEY_PRESSED) getCancelButton().doClick();
            			 break;
            		 }
            		 case KeyEvent.VK_UP: {
            			 filterKeyTimer.stop();
            			 if(table.getSelectedRow() != -1) {            				 
            				 receiver = table;
            			 } else if (table.getModel().getRowCount() > 0) {
            				 table.getSelectionModel().setSelectionInterval(0, 0);
            			 }
            			 break;
            		 }
            		 case KeyEvent.VK_DOWN: {
            			 filterKeyTimer.stop();
            			 if(table.getSelectedRow() != -1) {            				 
            				 receiver = table;
            			 } else if (table.getModel().getRowCount() > 0) {
            				 table.getSelectionModel().setSelectionInterval(0, 0);
            			 }
            			 break;
            		 }
            		 default: {
            			 receiver = ListPanel.this.getTextArea();
            		 }
            		 }
            	 }
             }
            
             if(receiver != null) {
            	 // Redispatch the event to the chosen receiver.
            	 focusManager.redispatchEvent(receiver, e);
             }
             
             // Returning false lets normal dispatch go on: a key the receiver consumed goes no
             // further, any other key still reaches its original target.
             return false;
         }
     };
     // Both focusManager and keyDispatcher are set in the constructor, before addNotify can use
     // them.
     this.focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	}

	/**
	 * Layout GUI components.
	 */
	private void layoutComponents() {
		setLayout(new GridBagLayout());
		
		// Filter label.
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		add(new JLabel("Filter:"), gridBagConstraints);
		
		// Filter text area .
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(getTextArea(), gridBagConstraints);

		// Table. 
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		
		add(getTableScrollPanel(), gridBagConstraints);
	}
	
	/**
	 * Get text area component.
	 * @return Text area component.
	 */
	protected JTextComponent getTextArea() {
		if(null != this.textArea)
			return this.textArea;
		
		this.textArea = new JTextField();
		// A width of 0 has no effect because weightx and horizontal fill stretch the field. Only
		// the 50 pixel height counts.
		this.textArea.setPreferredSize(new Dimension(0, 50));
		
		// Configure font for text area component.
		String defaultFontName = "Lucida Sans Typewriter Regular";
		// Font name, style and size come from class preferences and fall back to these defaults.
		String fontName = this.preferences.get("textArea.font", defaultFontName);
		int fontStyle = this.preferences.getInt("textArea.font.style", Font.BOLD);
		int fontSize = this.preferences.getInt("textArea.font.size", 18);
		this.textArea.setFont(new Font(fontName, fontStyle, fontSize));

		this.textArea.getDocument().addDocumentListener(new DocumentAdapter() {
			
			@Override
			public void textChange(DocumentEvent e) {
				
				if(filterKeyTimer.isRunning()) {
					filterKeyTimer.restart();
				} else {
					filterKeyTimer.start();
				}
			}
		});
		return this.textArea;
	}
	
	/**
	 * Get cancel button component.
	 * @return Cancel button.
	 */
	protected  JButton getCancelButton() {
		if(null != this.cancelButton)
			return this.cancelButton;
		
		this.cancelButton = new JButtonCancel();
		
		UtilitiesTouchScreen.decorateButton(this.cancelButton);
		this.cancelButton.setFocusable(false);
		
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		
		return this.cancelButton;
	}

	/**
	 * Columns past the end of this array get weight 1.
	 */
	private Double[] weights = new Double[0];

	public void setColumnWeights(Double[] weights) {
		if(null == weights)
			throw new IllegalArgumentException();
		
		this.weights = weights;
	}
	
	/**
	 * Splits the table width in proportion to the weights. With weights {2.0}, three columns and a
	 * width of 400, the sum is 4 and the widths are 200, 100 and 100. Widths are truncated to int.
	 */
	public void resizeColumnsUnequaly() {
		TableColumnModel columnModel = this.table.getColumnModel();
		
		Double weightCoeff = 0d;
		int length = columnModel.getColumnCount();
		for (int i = 0; i < length; i++) {
			if(i < weights.length) {
				weightCoeff += weights[i];
			} else {
				weightCoeff += 1.0d;
			}
		}

		for (int i = 0; i < length; i++) {
			Double weight = 1.0d;
			if(i < weights.length)
				weight = weights[i];
			
			columnModel.getColumn(i).setPreferredWidth((int) (((weight / weightCoeff) * (this.table.getWidth()))));
		}
	}

	/**
	 * Cancel user action, close parent dialog.
	 */
	protected void cancel() {
    	// Fire cancel event.
		fireSelectObjectCancelled();
    	
		// Close dialog.
		if(parent != null) {
			// The cancelled event is fired before dispose, so listeners get it while the dialog
			// still exists. When parent is null, only the event is fired.
			parent.dispose();
		}
	}

	/**
	 * Get scroll pane for table component.
	 * 
	 * @return Scroll pane for table component.
	 */
	private JScrollPane getTableScrollPanel() {
		JScrollPane scrollPane = new JScrollPane(getTable());
		scrollPane.setFocusable(false);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		final JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
		if(this.touchScreen) {
			verticalScrollBar.setFocusable(false);
			// In touch mode the vertical scroll bar is 50 pixels wide and takes no focus.
			verticalScrollBar.setPreferredSize(new Dimension(50, -1));
		}

		return scrollPane;
	}

	/**
	 * Get list table component.
	 * 
	 * @return  List table component.
	 */
	private SortableJTable getTable() {
		if(null != this.table)
			return this.table;

		// The list panel model must return a FilterTableModel. Any other TableModel fails this
		// cast.
		FilterTableModel filterTableModel = (FilterTableModel) listPanelModel.getModel();
		
		this.table = new SortableJTable(filterTableModel);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if(this.touchScreen) {
			Font font = new Font(this.getFont().getName(), Font.PLAIN, 22);

			this.table.setFont(font);
			this.table.setRowHeight(36);
		}

		// defaultMouseListener is set by a field initializer, so it already exists when the
		// constructor reaches this call.
		this.table.addMouseListener(this.defaultMouseListener);
		this.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				// Only BigDecimal and Integer values align right. The Racun models in this package
				// return strings, which align left.
				if (value instanceof BigDecimal) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else if(value instanceof Integer) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else {
					setHorizontalAlignment(SwingConstants.LEFT);
				}
				return this;
			}					
		});
		
		this.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Tab and Shift+Tab move focus out of the table instead of moving between its
				// cells.
				if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown()) {
    				// Place focus on the previous component.
    				e.consume();
    				focusManager.focusPreviousComponent();
				} else if(e.getKeyCode() == KeyEvent.VK_TAB) {
    				// Place focus on the next component.
    				e.consume();
    				focusManager.focusNextComponent();
    			} else {
    				// Notify after the table has processed the key and updated its selection.
    				if (collectAndCommitChanges()) {
    					SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
						
	    						fireSelectionChanged(getSelectedObject());
							}
						});
    				}
    			}
			}
				
		});
		this.table.getColumnModel().setColumnMargin(this.columnMargin);
			
		return this.table;
	}
	
	/**
	 * Default mouse listener, commits the selected object on mouse release.
	 */
	protected MouseAdapter defaultMouseListener = new MouseAdapter() {

		@Override
		public void mouseReleased(MouseEvent e) {
			if(!collectAndCommitChanges()) {
				return;
			}

			fireSelectObjectComitted(getSelectedObject());
		}
	};
	
	/**
	 * Collect and commit changes. Overriding class may override this 
	 * method to change when a selection is committed.
	 * 
	 * @return <code>true</code> if at least one row is selected.
	 */
	protected boolean collectAndCommitChanges() {
		return this.table.getSelectedRows().length > 0;
	}


	public void setNewModel(ListPanelModel<T> listPanelModel) {
		this.listPanelModel = listPanelModel;
		// Must be called after construction, when the table already exists.
		this.table.setModel(this.listPanelModel.getModel());
	}

	////////////////////////////////////////////////////////////
	// Event notification methods.
	////////////////////////////////////////////////////////////
	
	/**
	 * Register new listener on listener list.
	 * 
	 *  @param listener Listener to add.
	 */
	public void addSelectObjectListener(SelectObjectListener listener) {
		// Both listener types share the JComponent listener list and are kept apart by their class
		// keys.
		this.listenerList.add(SelectObjectListener.class, listener);
	}
	
	/**
	 * Remove registered listener from listener list.
	 *  
	 * @param listener Listener to remove.
	 */
	public void removeSelectObjectListener(SelectObjectListener listener) {
		this.listenerList.remove(SelectObjectListener.class, listener);
	}
	
	/**
	 * Registers listener on list selection change events.
	 * 
	 * @param listener Listener to add.
	 */
	public void addSelectionChangedListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}
	
	/**
	 * Removes listener from list of {@link ActionListener}.
	 * 
	 * @param listener Listener to remove.
	 */
	public void removeSelectionChangedListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}
	
	/**
	 * The selected object becomes the event source. EventObject rejects a null source, so this
	 * must be called only while a row is selected.
	 */
	private void fireSelectionChanged(Object object) {
		ActionEvent actionEvent = new ActionEvent(object, 0, ACTION_SELECTION_CHANGED);
		for (ActionListener actionListener : listenerList.getListeners(ActionListener.class)) {
			actionListener.actionPerformed(actionEvent);
		}
	}

	/**
	 * Fire select object commited event.
	 * @param selectedObject Selected object.
	 */
	protected void fireSelectObjectComitted(Object selectedObject) {
		// getListeners returns an array, so a listener may remove itself during notification.
		SelectObjectEvent event = new SelectObjectEvent(this, selectedObject, SelectObjectEvent.Type.COMITTED);
		for (EventListener listener : this.listenerList.getListeners(SelectObjectListener.class)) {
			((SelectObjectListener) listener).onObjectSelected(event);
		}
	}

	/**
	 * Fire select object cancelled event.
	 */
	private void fireSelectObjectCancelled() {
		// A cancelled event carries no selected object.
		SelectObjectEvent event = new SelectObjectEvent(this, null, SelectObjectEvent.Type.CANCELLED);
		for (EventListener listener : this.listenerList.getListeners(SelectObjectListener.class)) {
			((SelectObjectListener) listener).onSelectCancelled(event);
		}
	}
}
