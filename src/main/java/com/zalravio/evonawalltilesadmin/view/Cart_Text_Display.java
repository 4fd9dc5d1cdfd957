/*
 * A screen holding just its title bar with a closing back arrow.
 */
package com.zalravio.evonawalltilesadmin.view;

public class Cart_Text_Display extends TitledActivity {
}
