/*
 * A screen that shows its title and a back arrow that finishes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class Category extends TitledActivity {
}
