/*
 * A screen showing only its title and a back arrow that closes it.
 */
package com.zalravio.evonawalltilesadmin.view;

public class DynamicLinkListActivity extends TitledActivity {
}
