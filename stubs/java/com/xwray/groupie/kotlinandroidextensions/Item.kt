// Stand-in for Groupie's kotlin-android-extensions Item and GroupieViewHolder: the holder exposes containerView.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

open class GroupieViewHolder(val containerView: View) : com.xwray.groupie.GroupieViewHolder(containerView)

abstract class Item : com.xwray.groupie.Item<GroupieViewHolder>() {
    override fun createViewHolder(itemView: View) = GroupieViewHolder(itemView)
}
