package apps.company.model;

/**
 * One phone book entry with a number. _selected is 1 when the contact is chosen on the settings
 * page for the current record type, 0 otherwise.
 */
public class Contact {
	String _id;
	String _name;
	String _phone_number;
	String _contact_id;
	int _selected = 0;

	public Contact(String _id, String _name, String _phone_number, String _contact_id, int _selected) {
		super();
		this._id = _id;
		this._name = _name;
		this._phone_number = _phone_number;
		this._contact_id = _contact_id;
		this._selected = _selected;
	}

	public String get_name() {
		return _name;
	}
	public String get_phone_number() {
		return _phone_number;
	}
	public int get_selected() {
		return _selected;
	}
	public void set_selected(int _selected) {
		this._selected = _selected;
	}

}
