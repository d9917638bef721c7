/*
 * Holds one configuration row as an id, an integer value that defaults to 0 and an optional
 * keyword, each read and written through its own getter and setter.
 */
package apps.company.model;

public class Configure {
	int  _id;
	int _value = 0;
	String _keyword;
	
	public Configure() {
		
	}
	public Configure(int _id, int _value) {
		super();
		this._id = _id;
		this._value = _value;
	}
	
	public Configure(int _id, int _value, String _keyword) {
		super();
		this._id = _id;
		this._value = _value;
		this._keyword = _keyword;
	}
	
	public String get_keyword() {
		return _keyword;
	}
	public void set_keyword(String _keyword) {
		this._keyword = _keyword;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int get_value() {
		return _value;
	}
	public void set_value(int _value) {
		this._value = _value;
	}
	
}
