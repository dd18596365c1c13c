/*
 * Pair of sets recording which elements were added and which were removed. DiffBuilder collects
 * them, and build copies both sets, so later builder calls leave an already built Diff unchanged.
 */
package com.vector.pes.nvlm.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Diff<T> {
	
	public static class DiffBuilder<T> {
		private final Set<T> added = new HashSet<>();
		private final Set<T> removed = new HashSet<>();
		
		public void add(T t) {
			added.add(t);
		}
		
		public void remove(T t) {
			removed.add(t);
		}
		
		public Diff<T> build() {
			return new Diff<>(
					new HashSet<>(added),
					new HashSet<>(removed));
		}
	}
	
	/**
	 * Both sets are Collections.emptySet(), which rejects modification.
	 */
	public static <T> Diff<T> noDifferences() {
		return new Diff<>(Collections.emptySet(), Collections.emptySet());
	}

	private final Set<T> added;
	private final Set<T> removed;

	/**
	 * Stores the given sets directly, without copying.
	 */
	public Diff(Set<T> added, Set<T> removed) {
		this.added = added;
		this.removed = removed;
	}

	public Set<T> getAdded() {
		return added;
	}

	public Set<T> getRemoved() {
		return removed;
	}
	
}
