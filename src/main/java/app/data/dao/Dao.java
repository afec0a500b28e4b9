/*
 * Empty interface that AppDao implements; it declares no methods.
 */
package app.data.dao;

public interface Dao {

}
