/*
 * A screen that displays its title and a back arrow that finishes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class LockReport extends TitledActivity {
}
