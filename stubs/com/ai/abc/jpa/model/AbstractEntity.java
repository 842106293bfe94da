// Stand-in for the maker's framework base class, which no registry serves: the entities call nothing on it.
package com.ai.abc.jpa.model;

public abstract class AbstractEntity {
}
