// Stand-in for DataFixerUpper's Type: only named as the data-fixer argument of BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public interface Type<A> {
}
