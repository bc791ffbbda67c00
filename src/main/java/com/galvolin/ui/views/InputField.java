/*
 * Keeps the EditText and the alert icon; the clear icon only gets a click listener. The alert
 * hides on any text change, including the clear icon's setText(""), so it stays visible until the
 * field is edited.
 */
package com.galvolin.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * A text field with a clear icon, which clears it, and an alert icon, shown by showAlert and
 * hidden again by typing.
 */
public class InputField {

	private final EditText editText;
	private final ImageView alertIcon;

	public InputField(final EditText editText, ImageView clearIcon, ImageView alertIcon) {
		this.editText = editText;
		this.alertIcon = alertIcon;
		// The alert starts hidden.
		alertIcon.setVisibility(View.GONE);
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so any keystroke removes a shown alert.
				InputField.this.alertIcon.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Returns the raw text; callers trim it themselves.
	 */
	public String getText() {
		return editText.getText().toString();
	}

	public void showAlert() {
		alertIcon.setVisibility(View.VISIBLE);
		// Focus moves to the field that failed the check.
		editText.requestFocus();
	}
}
