/*
 * Serializable pair of position and offset for the home list.
 */
package viet.dev.apps.beautifulgirl;

import java.io.Serializable;

public class HomeState implements Serializable {
    public int position;
    public int offset;
}
