/*
 * Index entry pairing a form id with its createForm type code.
 */
package net.cyneza.credit.form;

import java.io.Serializable;

public final class FormRecord implements Serializable {

	public String formId = "";
	public int type = 0;

}
