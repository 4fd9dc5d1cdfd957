/*
 * A screen showing its title and a back arrow that finishes the screen.
 */
package com.zalravio.evonawalltilesadmin.view;

public class PostAdvActivity extends TitledActivity {
}
