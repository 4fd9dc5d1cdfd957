/*
 * A screen that shows only its title and a back arrow that closes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class AddUpdateProfile extends TitledActivity {
}
