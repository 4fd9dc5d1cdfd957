/*
 * A screen holding only its title and a back arrow that closes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class PostAdvertiseStatus extends TitledActivity {
}
