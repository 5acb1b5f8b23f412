// Stand-in for Brigadier's Suggestions: the completions offered for an argument (the host never asks for them).
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
