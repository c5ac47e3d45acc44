// Stand-in for Groupie's groupiex extension: adapter += group.
package com.xwray.groupie.groupiex

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter

operator fun GroupAdapter<*>.plusAssign(group: Group) = add(group)
