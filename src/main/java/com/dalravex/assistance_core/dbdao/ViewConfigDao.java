/*
 * Declares an empty class, with no fields, constructors or methods.
 */
package com.dalravex.assistance_core.dbdao;

public class ViewConfigDao {

}
