/*
 * A screen that displays its title and a back arrow that closes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class UserList extends TitledActivity {
}
