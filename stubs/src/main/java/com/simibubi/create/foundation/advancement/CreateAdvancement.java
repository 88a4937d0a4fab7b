// Stand-in for Create's CreateAdvancement: advancements are not part of the stand-in host.
package com.simibubi.create.foundation.advancement;

public class CreateAdvancement {
}
