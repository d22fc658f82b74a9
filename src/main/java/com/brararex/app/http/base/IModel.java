/*
 * Empty marker interface; implementing it requires no methods.
 */
package com.brararex.app.http.base;

public interface IModel {
}
