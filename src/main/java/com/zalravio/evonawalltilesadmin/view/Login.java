/*
 * A screen with just its title and a back arrow that closes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class Login extends TitledActivity {
}
