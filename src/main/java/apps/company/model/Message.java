package apps.company.model;

/**
 * One SMS reply text. _isDefault is 1 for the reply that is used by default, 0 otherwise.
 */
public class Message {
	int _id;
	String _title;
	String _content;
	int _isDefault = 0;

	public Message() {

	}

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_title() {
		return _title;
	}
	public void set_title(String _title) {
		this._title = _title;
	}
	public String get_content() {
		return _content;
	}
	public void set_content(String _content) {
		this._content = _content;
	}
	public int get_isDefault() {
		return _isDefault;
	}
	public void set_isDefault(int _isDefault) {
		this._isDefault = _isDefault;
	}

}
