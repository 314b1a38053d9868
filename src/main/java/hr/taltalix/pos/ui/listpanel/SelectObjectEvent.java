package hr.taltalix.pos.ui.listpanel;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.EventObject;

/**
 * Event of select object list.
 * 
 */
@SuppressWarnings("serial")
public class SelectObjectEvent extends EventObject {

	private Object selectedObject;

	private Type selectType;
	
	public SelectObjectEvent(Object source, Object selectedObject, Type selectType) {
		super(source);
		this.selectedObject = selectedObject;
		this.selectType = selectType;
	}
	
	/**
	 * Get selected object.
	 * @return Selected object.
	 */
	public Object getSelectedObject() {
		return selectedObject;
	}

	/**
	 * Get select type.
	 * @return Select type.
	 */
	public Type getSelectType() {
		return selectType;
	}
	
	/**
	 * Type of select event.
	 */
	public static final class Type implements Serializable {

		public static int index = 0;
		
		/**
		 * Ids come from index in declaration order (COMITTED 0, CANCELLED 1) and must match
		 * positions in VALUES. Add new constants at the end of both.
		 */
		public static final Type COMITTED = new Type(index++, "COMITTED");
		public static final Type CANCELLED = new Type(index++, "CANCELLED");

		private static final Type[] VALUES = { COMITTED, CANCELLED };

		private int id;
		private String description;

	    private Type(int id, String description) {
	        this.id = id;
	        this.description = description;
	    }

	    /*
	     * Resolve deserialized instances to the shared constants.
	     */
	    private Object readResolve() throws ObjectStreamException {
	        return VALUES[id];
	    }
	}
}
