/*
 * A screen that shows only its title and a back arrow that finishes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class Slider extends TitledActivity {
}
