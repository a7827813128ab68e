/*
 * One method and no state: an implementer receives only the position, not the tapped view.
 */
package com.mivorio.dev623844.app666927;

/**
 * Told the adapter position of a tapped entry.
 */
public interface ItemClickCallback
{
    void onItemClick(int position);
}
