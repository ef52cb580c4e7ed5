/*
 * Static ASM helpers that read a class file out of a jar, rename types and members inside class
 * bytes, and lift one method's instructions out of a class so they can be spliced into another.
 * Both renaming methods hand their bytes to remap, which streams a ClassReader through a
 * RemappingClassAdapter into a ClassWriter. reobfClass reads the three shared static maps, so they
 * must be filled before it is called; while they are null its first lookup throws a
 * NullPointerException.
 */
package pelsavan;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.commons.RemappingClassAdapter;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodNode;

public class ASMHelper
{
	/* Transformer が入れる難読化名: クラスは内部名、メンバーは owner:name:desc */
	public static Map<String, String> obf_class_names, obf_field_names, obf_method_names;

	/* jar 内のエントリを読む。読めなければ null */
	public static byte[] loadclass(String path, String entryName)
	{
		// try-with-resources closes the zip after the entry stream has been read to the end, and
		// also when reading fails.
		try (ZipFile zip = new ZipFile(path))
		{
			ZipEntry entry = zip.getEntry(entryName);
			// A missing entry gives null, just as a read failure does, so callers need only one
			// check.
			return entry == null ? null : ByteStreams.toByteArray(zip.getInputStream(entry));
		}
		catch (IOException e)
		{
			// A path that does not exist or is not a zip file lands here too, since ZipException
			// is an IOException.
			return null;
		}
	}

	public static byte[] remapClass(byte[] bytes, String oldName, String newName)
	{
		// Renames only the one type, given in internal form such as
		// net/minecraft/client/Minecraft, wherever it occurs: the class name, descriptors,
		// signatures and the owners of member references.
		return remap(bytes, new SimpleRemapper(oldName, newName));
	}

	public static byte[] reobfClass(byte[] bytes)
	{
		return remap(bytes, new Remapper()
		{
			@Override
			public String map(String typeName)
			{
				// Class names missing from the map pass through unchanged.
				return obf_class_names.getOrDefault(typeName, typeName);
			}

			@Override
			public String mapFieldName(String owner, String name, String desc)
			{
				// ASM passes the owner and desc as they stand in the input, not mapped, so for
				// example Minecraft's screen field has the key
				// net/minecraft/client/Minecraft:field_71462_r:Lnet/minecraft/client/gui/GuiScreen;.
				return obf_field_names.getOrDefault(owner + ":" + name + ":" + desc, name);
			}

			@Override
			public String mapMethodName(String owner, String name, String desc)
			{
				// Same key form, with a method descriptor such as (FZ)F, so overloads sharing a
				// name stay distinct.
				return obf_method_names.getOrDefault(owner + ":" + name + ":" + desc, name);
			}
		});
	}

	private static byte[] remap(byte[] bytes, Remapper remapper)
	{
		// Flag 0 recomputes neither maximums nor frames; renaming leaves them valid, so the
		// visited ones are written back out.
		ClassWriter writer = new ClassWriter(0);
		new ClassReader(bytes).accept(new RemappingClassAdapter(writer, remapper), ClassReader.EXPAND_FRAMES);
		return writer.toByteArray();
	}

	/* 毎回新しく読むので命令は移し替えてよい */
	public static MethodNode cloneMethod(byte[] classBytes, String name, String desc)
	{
		ClassNode classNode = new ClassNode();
		// Each call builds a new ClassNode, so the returned MethodNode is never shared with an
		// earlier call.
		new ClassReader(classBytes).accept(classNode, 0);
		for (MethodNode m : classNode.methods)
		{
			// Both name and descriptor must match, because overloads share a name.
			if (m.name.equals(name) && m.desc.equals(desc))
			{
				return m;
			}
		}
		return null;
	}

	/* 最後の RETURN */
	public static AbstractInsnNode getPreReturnInsn(MethodNode m)
	{
		AbstractInsnNode insn = m.instructions.getLast();
		// Walks back past trailing labels, line numbers and frames, whose opcode is -1; only the
		// void RETURN matches, so a method that ends in IRETURN or ARETURN gives null.
		while (insn != null && insn.getOpcode() != Opcodes.RETURN)
		{
			insn = insn.getPrevious();
		}
		return insn;
	}

	/* 最後の RETURN を除いた命令列 */
	public static InsnList getPreReturnInsnList(MethodNode m)
	{
		// Changes m itself: the final RETURN is taken out of m.instructions and that same list is
		// returned.
		m.instructions.remove(getPreReturnInsn(m));
		return m.instructions;
	}
}
