/*
 * A screen with only its title and a back arrow to close it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class ChangePassword extends TitledActivity {
}
