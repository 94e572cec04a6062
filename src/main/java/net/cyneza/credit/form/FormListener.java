/*
 * Callbacks that receive the selected form, plus a completion notice.
 */
package net.cyneza.credit.form;

public interface FormListener {
	void onFormSelected(Form mediaForm);
	void onCompleted();
}
