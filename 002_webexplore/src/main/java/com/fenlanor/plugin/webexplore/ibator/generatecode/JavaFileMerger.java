package com.fenlanor.plugin.webexplore.ibator.generatecode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges a newly generated Java file into the existing one.
 * <p>
 * The members (fields, methods, constructors, inner types) of the existing class whose comment holds
 * one of the given javadoc tags were generated before: they are replaced by the members of the new
 * class. Every other member was added by the user and is kept, as are the file's comments, its
 * imports and its class declaration. The imports and implemented interfaces of the new file are
 * added, and the super class of the new file replaces the existing one. A generated member whose
 * signature the user already declares is left out, so the user's version wins; a generated member
 * marked "do_not_delete_during_merge" is kept like a user's one.
 * <p>
 * Only the first top-level type of each file is merged; the source is split with a small Java
 * tokenizer, so no compiler is needed.
 */
public class JavaFileMerger {
	private static final int IDENT = 0;
	private static final int SYMBOL = 1;
	private static final int LITERAL = 2;
	private static final int COMMENT = 3;

	private String newFileSource;
	private String existingFileFullPath;
	private String[] javadocTags;

	public JavaFileMerger(String newFileSource, String existingFileFullPath, String[] javadocTags) {
		this.newFileSource = newFileSource;
		this.existingFileFullPath = existingFileFullPath;
		this.javadocTags = javadocTags;
	}

	/**
	 * @return the text of the merged compilation unit
	 * @throws IOException if the existing file cannot be read
	 * @throws IllegalArgumentException if a file holds no class or interface declaration
	 */
	public String getMergedSource() throws IOException {
		String existingSource = new String(Files.readAllBytes(new File(existingFileFullPath).toPath()));
		Unit existing = new Unit(existingSource, existingFileFullPath);
		Unit generated = new Unit(newFileSource, "the generated source");
		String lineSeparator = existingSource.indexOf("\r\n") >= 0 ? "\r\n" : "\n";

		// head: the existing text up to the opening brace, with the new declaration clauses and imports
		String head = existingSource.substring(0, existing.tokens.get(existing.bodyOpen).end);
		head = mergeDeclaration(head, existing, generated);
		head = mergeImports(head, existing, generated, lineSeparator);

		StringBuilder sb = new StringBuilder(head);
		Set<String> userKeys = new HashSet<String>();
		for (Member m : existing.members) {
			if (!m.generated) {
				userKeys.add(m.key);
			}
		}
		for (Member m : generated.members) {
			if (!userKeys.contains(m.key)) {
				sb.append(newFileSource, m.start, m.end);
			}
		}
		for (Member m : existing.members) {
			if (!m.generated) {
				sb.append(existingSource, m.start, m.end);
			}
		}
		// whatever stands after the last member, then the closing brace and the rest of the file
		sb.append(existingSource.substring(existing.membersEnd));
		return sb.toString();
	}

	private String mergeDeclaration(String head, Unit existing, Unit generated) {
		boolean isInterface = existing.kind.equals("interface");
		String superClass = existing.superClass;
		if (!isInterface && generated.superClass != null) {
			superClass = generated.superClass;
		}
		List<String> interfaces = new ArrayList<String>(existing.interfaces);
		for (String item : generated.interfaces) {
			if (!interfaces.contains(item)) {
				interfaces.add(item);
			}
		}
		if (interfaces.equals(existing.interfaces)
				&& (superClass == null ? existing.superClass == null : superClass.equals(existing.superClass))) {
			return head;
		}

		StringBuilder sb = new StringBuilder(head.substring(0, existing.nameEnd));
		if (superClass != null) {
			sb.append(" extends ").append(superClass);
		}
		if (interfaces.size() > 0) {
			sb.append(isInterface ? " extends " : " implements ");
			for (int i = 0; i < interfaces.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(interfaces.get(i));
			}
		}
		if (existing.permits != null) {
			sb.append(" ").append(existing.permits);
		}
		sb.append(head.substring(existing.declEnd));
		return sb.toString();
	}

	private String mergeImports(String head, Unit existing, Unit generated, String lineSeparator) {
		StringBuilder added = new StringBuilder();
		for (String item : generated.imports) {
			if (!existing.imports.contains(item)) {
				added.append(lineSeparator).append(item);
			}
		}
		if (added.length() == 0) {
			return head;
		}
		if (existing.imports.size() == 0) {
			// after the package statement, or at the top of a file without one
			if (existing.importsEnd == 0) {
				return added.substring(lineSeparator.length()) + lineSeparator + lineSeparator + head;
			}
			added.insert(0, lineSeparator);
		}
		return head.substring(0, existing.importsEnd) + added + head.substring(existing.importsEnd);
	}

	private boolean isGeneratedComment(String comment) {
		// a generated element the user may extend, such as the Criteria class of an example class
		if (javadocTags == null || comment.indexOf("do_not_delete_during_merge") >= 0) {
			return false;
		}
		for (String tag : javadocTags) {
			if (tag != null && tag.length() > 0 && comment.indexOf(tag) >= 0) {
				return true;
			}
		}
		return false;
	}

	private static class Token {
		int kind;
		int start;
		int end;
		String text;

		Token(int kind, int start, int end, String text) {
			this.kind = kind;
			this.start = start;
			this.end = end;
			this.text = text;
		}

		boolean is(String s) {
			return kind != COMMENT && kind != LITERAL && text.equals(s);
		}
	}

	private static class Member {
		int start;
		int end;
		String key;
		boolean generated;
	}

	/**
	 * One parsed source file: its imports, the declaration of its first top-level type and the
	 * members of that type.
	 */
	private class Unit {
		String source;
		List<Token> tokens;
		List<String> imports = new ArrayList<String>();
		/** offset after the last import, or after the package statement, or 0 */
		int importsEnd = 0;
		String kind;
		/** offset after the type name (and its type parameters) */
		int nameEnd;
		/** offset after the last clause of the declaration, before the opening brace */
		int declEnd;
		String superClass;
		List<String> interfaces = new ArrayList<String>();
		String permits;
		int bodyOpen;
		List<Member> members = new ArrayList<Member>();
		/** offset after the last member */
		int membersEnd;

		Unit(String source, String name) {
			this.source = source;
			this.tokens = tokenize(source);
			int typeIndex = findType();
			if (typeIndex < 0) {
				throw new IllegalArgumentException("No class or interface declaration found in " + name);
			}
			parseDeclaration(typeIndex);
			parseMembers();
		}

		/**
		 * Reads the package and import statements and returns the index of the first type keyword at
		 * the top level, or -1.
		 */
		private int findType() {
			for (int i = 0; i < tokens.size(); i++) {
				Token t = tokens.get(i);
				if (t.kind == COMMENT) {
					continue;
				}
				if (t.is("package") || t.is("import")) {
					int end = skipTo(i, ";");
					if (t.is("import")) {
						imports.add(joinCode(i, end + 1));
					}
					importsEnd = tokens.get(end).end;
					// a comment on the same line stays with its statement
					while (end + 1 < tokens.size() && tokens.get(end + 1).kind == COMMENT
							&& source.substring(importsEnd, tokens.get(end + 1).start).indexOf('\n') < 0) {
						end++;
						importsEnd = tokens.get(end).end;
					}
					i = end;
				} else if (t.is("@")) {
					// an annotation of the type; "@interface" declares an annotation type
					Token next = nextCode(i);
					if (next != null && next.is("interface")) {
						return tokens.indexOf(next);
					}
					i = skipAnnotation(i) - 1;
				} else if (t.is("class") || t.is("interface") || t.is("enum") || t.is("record")) {
					return i;
				}
			}
			return -1;
		}

		private void parseDeclaration(int typeIndex) {
			kind = tokens.get(typeIndex).text;
			int i = typeIndex + 1;
			int angle = 0;
			String clause = null;
			List<String> items = new ArrayList<String>();
			StringBuilder item = new StringBuilder();
			nameEnd = tokens.get(typeIndex).end;
			for (; i < tokens.size(); i++) {
				Token t = tokens.get(i);
				if (t.kind == COMMENT) {
					continue;
				}
				if (angle == 0 && (t.is("{") || t.is("extends") || t.is("implements") || t.is("permits"))) {
					if (clause != null) {
						items.add(item.toString());
						storeClause(clause, items);
					}
					if (t.is("{")) {
						break;
					}
					clause = t.text;
					items = new ArrayList<String>();
					item = new StringBuilder();
					continue;
				}
				if (t.is("<")) {
					angle++;
				} else if (t.is(">")) {
					angle--;
				}
				if (clause == null) {
					nameEnd = t.end;
				} else {
					declEnd = t.end;
					if (angle == 0 && t.is(",")) {
						items.add(item.toString());
						item = new StringBuilder();
					} else {
						appendCode(item, t);
					}
				}
			}
			if (i >= tokens.size()) {
				throw new IllegalArgumentException("The type declaration has no body");
			}
			bodyOpen = i;
			if (declEnd == 0) {
				declEnd = nameEnd;
			}
		}

		private void storeClause(String clause, List<String> items) {
			if (clause.equals("extends") && !kind.equals("interface")) {
				superClass = items.get(0);
			} else if (clause.equals("permits")) {
				StringBuilder sb = new StringBuilder("permits ");
				for (int i = 0; i < items.size(); i++) {
					sb.append(i > 0 ? ", " : "").append(items.get(i));
				}
				permits = sb.toString();
			} else {
				interfaces.addAll(items);
			}
		}

		/**
		 * Splits the body of the type into members. A member runs from the end of the one before it
		 * to its closing semicolon or brace, so its leading comments belong to it.
		 */
		private void parseMembers() {
			int start = tokens.get(bodyOpen).end;
			int braces = 0;
			int parens = 0;
			boolean assigned = false;
			int blockCount = 0;
			int headEnd = -1;
			int i = bodyOpen + 1;
			for (; i < tokens.size(); i++) {
				Token t = tokens.get(i);
				if (t.kind == COMMENT || t.kind == LITERAL) {
					continue;
				}
				boolean ends = false;
				if (t.is("(") || t.is("[")) {
					parens++;
				} else if (t.is(")") || t.is("]")) {
					parens--;
				} else if (t.is("{")) {
					if (braces == 0 && parens == 0 && headEnd < 0) {
						headEnd = i;
					}
					braces++;
				} else if (t.is("}")) {
					if (braces == 0) {
						// the closing brace of the type
						break;
					}
					braces--;
					ends = braces == 0 && parens == 0 && !assigned;
				} else if (t.is(";")) {
					if (braces == 0 && parens == 0) {
						if (headEnd < 0) {
							headEnd = i;
						}
						ends = true;
					}
				} else if (t.is("=")) {
					if (braces == 0 && parens == 0 && headEnd < 0) {
						headEnd = i;
						assigned = true;
					}
				}
				if (ends) {
					int end = t.end;
					// a comment on the same line belongs to this member
					while (i + 1 < tokens.size() && tokens.get(i + 1).kind == COMMENT
							&& source.substring(end, tokens.get(i + 1).start).indexOf('\n') < 0) {
						i++;
						end = tokens.get(i).end;
					}
					Member m = new Member();
					m.start = start;
					m.end = end;
					describe(m, headEnd, blockCount++);
					members.add(m);
					start = end;
					assigned = false;
					headEnd = -1;
				}
			}
			if (i >= tokens.size()) {
				throw new IllegalArgumentException("The type body is not closed");
			}
			membersEnd = start;
		}

		/**
		 * Sets whether the member is generated and its key: "type:Name", "method:name(types)",
		 * "field:name", or a unique key for blocks.
		 */
		private void describe(Member m, int headEnd, int blockCount) {
			List<Token> head = new ArrayList<Token>();
			for (int i = 0; i < tokens.size() && i < headEnd; i++) {
				Token t = tokens.get(i);
				if (t.start < m.start) {
					continue;
				}
				if (t.kind == COMMENT) {
					if (isGeneratedComment(t.text)) {
						m.generated = true;
					}
				} else {
					head.add(t);
				}
			}
			head = withoutAnnotations(head);
			if (head.size() == 0) {
				m.key = "block:" + blockCount;
				return;
			}
			for (int i = 0; i < head.size() - 1; i++) {
				Token t = head.get(i);
				if (t.is("class") || t.is("interface") || t.is("enum") || t.is("record")) {
					m.key = "type:" + head.get(i + 1).text;
					return;
				}
			}
			for (int i = 1; i < head.size(); i++) {
				if (head.get(i).is("(")) {
					m.key = "method:" + head.get(i - 1).text + "(" + parameterTypes(head, i) + ")";
					return;
				}
			}
			String name = "";
			for (Token t : head) {
				if (t.kind == IDENT) {
					name = t.text;
				}
			}
			m.key = "field:" + name;
		}

		/** The parameter types of the list opened at index open, without names, separated by commas. */
		private String parameterTypes(List<Token> head, int open) {
			StringBuilder sb = new StringBuilder();
			List<Token> param = new ArrayList<Token>();
			int depth = 0;
			for (int i = open + 1; i < head.size(); i++) {
				Token t = head.get(i);
				if (depth == 0 && (t.is(",") || t.is(")"))) {
					param = withoutAnnotations(param);
					int last = param.size() - 1;
					// the last identifier is the parameter name
					while (last >= 0 && param.get(last).kind != IDENT) {
						last--;
					}
					for (int j = 0; j < last; j++) {
						if (!param.get(j).is("final")) {
							sb.append(param.get(j).text);
						}
					}
					if (t.is(")")) {
						break;
					}
					sb.append(",");
					param = new ArrayList<Token>();
					continue;
				}
				if (t.is("<") || t.is("(")) {
					depth++;
				} else if (t.is(">") || t.is(")")) {
					depth--;
				}
				param.add(t);
			}
			return sb.toString();
		}

		private List<Token> withoutAnnotations(List<Token> list) {
			List<Token> result = new ArrayList<Token>();
			for (int i = 0; i < list.size(); i++) {
				Token t = list.get(i);
				if (t.is("@") && i + 1 < list.size() && !list.get(i + 1).is("interface")) {
					i += 2;
					while (i + 1 < list.size() && list.get(i).is(".")) {
						i += 2;
					}
					if (i < list.size() && list.get(i).is("(")) {
						int depth = 0;
						for (; i < list.size(); i++) {
							if (list.get(i).is("(")) {
								depth++;
							} else if (list.get(i).is(")") && --depth == 0) {
								break;
							}
						}
					} else {
						i--;
					}
					continue;
				}
				result.add(t);
			}
			return result;
		}

		private int skipTo(int from, String symbol) {
			for (int i = from; i < tokens.size(); i++) {
				if (tokens.get(i).is(symbol)) {
					return i;
				}
			}
			throw new IllegalArgumentException("Missing '" + symbol + "'");
		}

		/** Returns the index after the annotation starting at index at. */
		private int skipAnnotation(int at) {
			int i = at + 2;
			while (i + 1 < tokens.size() && tokens.get(i).is(".")) {
				i += 2;
			}
			if (i < tokens.size() && tokens.get(i).is("(")) {
				int depth = 0;
				for (; i < tokens.size(); i++) {
					if (tokens.get(i).is("(")) {
						depth++;
					} else if (tokens.get(i).is(")") && --depth == 0) {
						return i + 1;
					}
				}
			}
			return i;
		}

		private Token nextCode(int from) {
			for (int i = from + 1; i < tokens.size(); i++) {
				if (tokens.get(i).kind != COMMENT) {
					return tokens.get(i);
				}
			}
			return null;
		}

		/** The code tokens in [from, to) as text, e.g. "import java.util.List;". */
		private String joinCode(int from, int to) {
			StringBuilder sb = new StringBuilder();
			for (int i = from; i < to; i++) {
				if (tokens.get(i).kind != COMMENT) {
					appendCode(sb, tokens.get(i));
				}
			}
			return sb.toString();
		}
	}

	/** Appends a token, with a space only where two words would otherwise run together. */
	private static void appendCode(StringBuilder sb, Token t) {
		if (sb.length() > 0 && t.kind != SYMBOL && Character.isJavaIdentifierPart(sb.charAt(sb.length() - 1))) {
			sb.append(' ');
		}
		sb.append(t.text);
	}

	private static List<Token> tokenize(String s) {
		List<Token> list = new ArrayList<Token>();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			int end;
			int kind;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
				end = s.indexOf('\n', i);
				end = end < 0 ? n : end;
				kind = COMMENT;
			} else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
				end = s.indexOf("*/", i + 2);
				end = end < 0 ? n : end + 2;
				kind = COMMENT;
			} else if (s.startsWith("\"\"\"", i)) {
				end = i + 3;
				while (end < n && !s.startsWith("\"\"\"", end)) {
					end += s.charAt(end) == '\\' ? 2 : 1;
				}
				end = Math.min(end + 3, n);
				kind = LITERAL;
			} else if (c == '"' || c == '\'') {
				end = i + 1;
				while (end < n && s.charAt(end) != c && s.charAt(end) != '\n') {
					end += s.charAt(end) == '\\' ? 2 : 1;
				}
				end = Math.min(end + 1, n);
				kind = LITERAL;
			} else if (Character.isJavaIdentifierStart(c)) {
				end = i + 1;
				while (end < n && Character.isJavaIdentifierPart(s.charAt(end))) {
					end++;
				}
				kind = IDENT;
			} else if (Character.isDigit(c)) {
				end = i + 1;
				while (end < n && (Character.isLetterOrDigit(s.charAt(end)) || s.charAt(end) == '.' || s.charAt(end) == '_')) {
					end++;
				}
				kind = LITERAL;
			} else {
				end = i + 1;
				kind = SYMBOL;
			}
			list.add(new Token(kind, i, end, s.substring(i, end)));
			i = end;
		}
		return list;
	}
}
