/*
 * A base for form models that report whether their input is valid and produce a validated form.
 */
package org.galrevio.app.fx.controls.dialog.form;

public abstract class Form {
  public abstract boolean isValid();

  public abstract Form validate();
}
